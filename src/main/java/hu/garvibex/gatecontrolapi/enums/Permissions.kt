/*
 * Lists four access levels, with NONE first and SUPER_ADMIN last by ordinal.
 */
package hu.garvibex.gatecontrolapi.enums

enum class Permissions { NONE, USER, ADMIN, SUPER_ADMIN }
