/*
 * Pairs an id with a des text, both nullable strings.
 */
package com.calrovio.express.model

class SignTypeReason : BaseModel() {
    var id: String? = null
    var des: String? = null
}
