/*
 * Has no fields or methods yet; @Keep keeps it after shrinking.
 */
package es.britevel.tvdede.data.model.plusdede;

import androidx.annotation.Keep;

@Keep
public class UserPDD {
}
