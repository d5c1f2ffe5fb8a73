/*
 * Search response whose result holds a MediaListUDD, so the matches are at
 * getResult().getFichas().
 */
package es.britevel.tvdede.data.model.ultradede;

import androidx.annotation.Keep;

@Keep
public class SearchUDD {

  private MediaListUDD result;

  public MediaListUDD getResult() {
    return result;
  }

  public void setResult(MediaListUDD result) {
    this.result = result;
  }
}
