/*
 * Declares a BaseModel subclass that adds no members of its own.
 */
package com.calrovio.express.model

class ShelfModel : BaseModel()
