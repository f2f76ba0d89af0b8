/*
 * Groups a chosen Company and Dispatcher with two shelf strings.
 */
package com.calrovio.express.model

class InputSaveInfo : BaseModel(){
    var company: Company? = null
    var dispatcher: Dispatcher? = null
    var shelfF: String? = null
    var shelfS: String? = null

}
