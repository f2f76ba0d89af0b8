/*
 * Read-only view of carrier and transport-type identity, consumed by the Express3P copy
 * constructor.
 */
package com.calrovio.express.model;

public interface IExpress2P  {

    String getLogisticsCompanyUuid();
    String getLogisticsCompanyName();
    String getTransportTypeUuid();
    String getTransportTypeName();
}
