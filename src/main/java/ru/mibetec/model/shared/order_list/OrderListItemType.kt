/*
 * Item kinds of the order list; ORDER is the only one.
 */
package ru.mibetec.model.shared.order_list

enum class OrderListItemType { ORDER }
