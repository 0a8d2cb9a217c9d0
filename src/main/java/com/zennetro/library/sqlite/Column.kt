/*
 * Describes one table column as a name, a type, a property array and an optional foreign
 * reference, assembled through the nested Builder. Builder starts with type STRING, collects
 * properties in insertion order and hands them to the private constructor in build. build copies
 * the list into a new array, so later builder calls leave an already built Column unchanged.
 */
package com.zennetro.library.sqlite

class Column private constructor(val name: String, val type: ColumnType, val propertyList: Array<ColumnProperty>, val foreignReference: ForeignReference?) {

    override fun toString(): String {
        return super.toString() + " : " + name + "    " + type + "    " + propertyList + "    " + foreignReference
    }

    class Builder(private val name: String) {
        private var type: ColumnType = ColumnType.STRING
        private val property = ArrayList<ColumnProperty>()
        private var foreignReference: ForeignReference? = null

        fun setType(type: ColumnType): Builder {
            this.type = type
            return this
        }

        fun setForeignReference(foreignReference: ForeignReference): Builder {
            // Setting a reference always marks the column FOREIGN_KEY, so callers need not add it
            // separately.
            addProperty(ColumnProperty.FOREIGN_KEY)
            this.foreignReference = foreignReference
            return this
        }

        fun addProperty(property: ColumnProperty): Builder {
            // The check keeps each property at most once: adding PRIMARY twice leaves one entry.
            if (!this.property.contains(property)) {
                this.property.add(property)
            }
            return this
        }

        fun build(): Column {
            return Column(name, type, property.toTypedArray(), foreignReference)
        }
    }
}
