/*
 * No members declared; @Keep stops shrinking from removing this type.
 */
package es.britevel.tvdede.data.model.ultradede;

import androidx.annotation.Keep;

@Keep
public class GenreUDD {
}
