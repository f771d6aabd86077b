/*
 * Interface with no members, constants or supertypes declared.
 */
package app.model.core.database.services;

public interface DatabaseHelper {
}
