/*
 * Models a dispatcher or courier account as mostly nullable strings covering identity,
 * organisation, login, role and profile details, plus earlier values as a list of BeforeData.
 * Station ownership is derived from a private tag rather than stored directly. The custom equals
 * overload treats uuid as the only identity.
 */
package com.calrovio.express.model

class Dispatcher : BaseModel() {
    var active: String? = null
    var uuid: String? = null
    var userCode: String? = null
    var userName: String? = null
    var phone: String? = null
    var orgType: String? = null
    var orgNo: String? = null
    var orgName: String? = null
    var createTime: String? = null
    var editTime: String? = null
    var loginTime: String? = null
    var loginErrTime: String? = null
    var roleUuid: String? = null
    var roleName: String? = null
    var name: String? = null
    var courierFlag: String? = null
    var alias1: String? = null
    var alias2: String? = null
    var alias3: String? = null
    var alias4: String? = null
    var alias5: String? = null
    var alias6: String? = null
    var alias7: String? = null
    var alias8: String? = null
    var nickName: String? = null
    var pwd: String? = null
    var logicCode: String? = null
    var menuName: String? = null
    private var idTag: String?=null
    /**
     * True only when idTag is exactly the string "1"; null or any other value gives false.
     */
    val isStationOwner:Boolean
        get() = "1" == idTag
    var address: String? = null
    var idCard: String? = null
    var userType: String? = null
    var sessionId: String? = null
    var loginErrCount: Int? = null
    var mandatoryFlag: String? = null
    var photo: String? = null
    var submitFlag: Int? = null
    var beforeData: List<BeforeData>? = null
    var isSelected: Boolean?=false
    var isAuthentication: String? = null
    var agreementStatus: String?=null
    var firstLoginFlag: String?=null
    var aliPayQrCodeUrl: String?=null

    /**
     * Overloads equals without overriding it and compares uuid only, so two null uuids match.
     */
    fun equals(obj: Dispatcher): Boolean {
        return uuid.equals(obj.uuid)
    }
}
