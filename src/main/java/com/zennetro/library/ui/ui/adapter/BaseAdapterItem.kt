/*
 * One list row: the view type that picks its holder, and optional data.
 */
package com.zennetro.library.ui.ui.adapter

class BaseAdapterItem(val viewType: Int, val data: Any?)
