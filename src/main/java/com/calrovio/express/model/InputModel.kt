/*
 * Carries one parcel entry record as nullable strings: courier, logistics company, organisation,
 * tracking number, receiver, shelf position, status and signature details.
 */
package com.calrovio.express.model

class InputModel : BaseModel() {
    var courierUuid: String? = null
    var courierNo: String? =null
    var courierName: String? = null
    var logisticsCompanyUuid: String? = null
    var logisticsCompanyName: String? = null
    var organizationNo:String?=null
    var organizationName: String? = null
    var logisticsNo: String? = null
    /**
     * Coordinates are kept as strings, so any numeric use needs parsing and a null check first.
     */
    var lng: String? = null
    var lat: String? = null
    var receiverName:String?=null
    var receiverPhone: String? = null
    var shelfNumber: String? = null
    var orderStatus:String?=null
    var signRemark: String? = null
    var transferCount: String? = null
    var thirdOrderStatus:String?=null
    var entryOperator: String? = null
    var entryTime:String?=null
    var signatureTime:String?=null
    var thirdOrder:String?=null
    var pushThirdSignatureInteface: String?=null
}
