/*
 * Declares an empty marker interface whose use is restricted to its library group.
 */
package snackbar;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface Tagged {}
