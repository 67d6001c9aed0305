/*
 * Names which chat service the config picks, or NONE for no chat.
 */
package ru.mibetec.model.appconfig.client.local

enum class ChatType { INTERCOM, NONE }
