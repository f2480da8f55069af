/*
 * Lists five sign-in methods: three account providers and two email variants.
 */
package tell.hu.gcuser.enums

enum class LoginTypeEnum {
    GOOGLE,
    FACEBOOK,
    APPLE,
    EMAIL,
    EMAIL_PWD
}
