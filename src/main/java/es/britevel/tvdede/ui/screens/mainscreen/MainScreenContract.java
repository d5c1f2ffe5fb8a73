/*
 * Pairs the main screen's View, which is told which covers to show for a type and status or which
 * string resource to report, with its Presenter, which loads the lists and toggles seen status.
 */
package es.britevel.tvdede.ui.screens.mainscreen;

import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Status;
import es.britevel.tvdede.data.model.internal.Type;

import java.util.List;

public class MainScreenContract
{

    public interface View
    {

        void showCovers(List<Cover> covers, Type type, Status status);

        void showError(int error);

    }

    public interface Presenter
    {

        void toggleSeen(Cover cover);

        void load();

    }

}
