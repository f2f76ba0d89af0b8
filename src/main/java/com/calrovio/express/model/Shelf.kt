/*
 * Holds two nullable lists of shelf number strings, null until assigned.
 */
package com.calrovio.express.model

class Shelf : BaseModel() {
    var shelf_first_no: List<String>? = null
    var shelf_second_no: List<String>? = null
}
