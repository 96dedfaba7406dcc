/*
 * Plain holder of public, mutable registration answers. Height and weight are boxed Doubles, so
 * like the strings they can be null.
 */
package app.form;

public class RegistrationFormValues {
    public String firstName;
    public String lastName;
    public String country;
    public String city;
    public String genderAtBirth;
    public String dateOfBirth;
    public Double height;
    public Double weight;
    public String county;
}
