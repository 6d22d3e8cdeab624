/*
 * Empty class with no fields or methods, so its instances carry no state.
 */
package quasavio.everest.com.production.models;

public class InvestigationForm {
}
