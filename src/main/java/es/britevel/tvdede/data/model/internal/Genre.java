/*
 * Declares no fields or methods; being Serializable lets Cover's genre list be serialized along
 * with the rest of the Cover.
 */
package es.britevel.tvdede.data.model.internal;

import java.io.Serializable;

public class Genre implements Serializable {
}
