/*
 * Names the profile attributes a registration form can collect, one constant for each.
 */
package app.form;

public enum ProfileField {
    FIRST_NAME,
    LAST_NAME,
    COUNTRY,
    CITY,
    HEIGHT,
    GENDER_AT_BIRTH,
    DATE_OF_BIRTH,
    WEIGHT,
    COUNTY
}
