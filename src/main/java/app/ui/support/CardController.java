package app.ui.support;

/** Owner of a CardViewHolder; the holder only keeps a reference to it. */
public class CardController {
}
