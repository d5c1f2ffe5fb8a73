/*
 * Holds a list of FichaUDD in a package-private field that is also reachable through its getter
 * and setter.
 */
package es.britevel.tvdede.data.model.ultradede;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MediaListUDD {

  List<FichaUDD> fichas;

  public List<FichaUDD> getFichas() {
    return fichas;
  }

  public void setFichas(List<FichaUDD> fichas) {
    this.fichas = fichas;
  }
}
