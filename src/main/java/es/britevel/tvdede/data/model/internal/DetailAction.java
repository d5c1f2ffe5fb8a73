/*
 * Gives actions fixed int codes 0 to 7 in declaration order, so getValue equals ordinal() for
 * every constant.
 */
package es.britevel.tvdede.data.model.internal;

public enum DetailAction {
    FILM(0),
    SERIE(1),
    RANDOM_CHAPTER(2),
    PENDING(3),
    FOLLOW(4),
    SEEN(5),
    FAVORITE(6),
    NOTHING(7);

    private int value;
    DetailAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
