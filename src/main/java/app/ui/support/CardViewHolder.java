/*
 * Holds the views of one card entry, one logo image and three text views, together with the
 * CardController passed in. Code reads and writes the views through static getter and setter pairs
 * that take the holder as their first argument. Each setter returns the view it stored, so a
 * caller can assign a view and use it in the same expression.
 */
package app.ui.support;

import android.widget.ImageView;
import android.widget.TextView;

public class CardViewHolder
{
    private ImageView cardLogo;
    private TextView cardNumber;
    private TextView cardOwner;
    private TextView cardValidaty;
    public final CardController controller;

    /**
     * All four views start null, so a getter returns null until the matching setter has run.
     */
    public CardViewHolder(final CardController controller) {
        this.controller = controller;
        this.cardNumber = null;
        this.cardValidaty = null;
        this.cardOwner = null;
        this.cardLogo = null;
    }

    public static ImageView setCardLogo(final CardViewHolder cardViewHolder, final ImageView cardLogo) {
        return cardViewHolder.cardLogo = cardLogo;
    }

    public static ImageView getCardLogo(final CardViewHolder cardViewHolder) {
        return cardViewHolder.cardLogo;
    }

    public static TextView setCardNumber(final CardViewHolder cardViewHolder, final TextView cardNumber) {
        return cardViewHolder.cardNumber = cardNumber;
    }

    public static TextView getCardNumber(final CardViewHolder cardViewHolder) {
        return cardViewHolder.cardNumber;
    }

    public static TextView setCardOwner(final CardViewHolder cardViewHolder, final TextView cardOwner) {
        return cardViewHolder.cardOwner = cardOwner;
    }

    public static TextView getCardOwner(final CardViewHolder cardViewHolder) {
        return cardViewHolder.cardOwner;
    }

    public static TextView setCardValidaty(final CardViewHolder cardViewHolder, final TextView cardValidaty) {
        return cardViewHolder.cardValidaty = cardValidaty;
    }

    public static TextView getCardValidaty(final CardViewHolder cardViewHolder) {
        return cardViewHolder.cardValidaty;
    }
}
