/*
 * Login response wrapper that carries only the logged-in staff info.
 */
package com.calrovio.express.model.response.calrovio;

public class ServerLoginRPO {

    private ServerStaffInfo staffInfo;

    public ServerStaffInfo getStaffInfo() {
        return staffInfo;
    }
}
