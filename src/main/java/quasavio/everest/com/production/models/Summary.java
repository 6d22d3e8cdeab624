/*
 * Declares an empty class with no fields, constructors or methods.
 */
package quasavio.everest.com.production.models;

public class Summary {
}
