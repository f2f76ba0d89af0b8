/*
 * Holds a prop, label and value as nullable strings, null until assigned.
 */
package com.calrovio.express.model

class BeforeData {
    var prop: String? = null
    var label: String? = null
    var value: String? = null
}
