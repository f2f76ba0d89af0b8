/*
 * Models a logistics company as a set of nullable string fields.
 */
package com.calrovio.express.model

class Company : BaseModel() {
    var uuid: String? = null
    var logisticsCompanyName: String? = null
    var type: String? = null
    var active: String? = null
    var needUploadOrgInfo: String? = null

    /**
     * Overloads equals without overriding it, so == and collections never call this; it compares
     * uuid only, and two null uuids count as equal.
     */
    fun equals(obj: Company): Boolean {
        return uuid.equals(obj.uuid)
    }


}
