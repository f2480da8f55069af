/*
 * Declares an empty public class with no fields, constructors beyond the default, or methods.
 */
package tell.hu.gcuser.database.billing;

public class AugmentedSkuDetails_$$ExternalSynthetic0 {
}
