/*
 * Pairs a referenced table name with a Column, as Column.Builder.setForeignReference expects.
 */
package com.zennetro.library.sqlite

class ForeignReference(val table: String, val column: Column)
