/*
 * Declares two constants, GLB and SCH, with no attached values.
 */
package tell.hu.gcuser.enums

enum class OpenFaildEnum {
  GLB,
  SCH
}
