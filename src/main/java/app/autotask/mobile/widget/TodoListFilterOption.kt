/*
 * Immutable value pairing an integer id with a name; equality compares both.
 */
package app.autotask.mobile.widget

data class TodoListFilterOption(val id: Int, val name: String)
