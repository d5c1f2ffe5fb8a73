/*
 * Holds the list of LinkUDD entries kept in its data field.
 */
package es.britevel.tvdede.data.model.ultradede;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LinksUDD {

  private List<LinkUDD> data;

  public List<LinkUDD> getData() {
    return data;
  }

  public void setData(List<LinkUDD> data) {
    this.data = data;
  }
}
