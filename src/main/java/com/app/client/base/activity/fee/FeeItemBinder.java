/*
 * Binds a fee list row: the two-section layout gets the fee's name and the text of its amount.
 */
package com.app.client.base.activity.fee;

import android.view.View;

import com.app.client.domain.model.Fee;
import com.app.core.ui.view.TwoSectionView;
import com.app.core.ui.view.list.item.ListItem;
import com.app.model.Money;
import com.app.ui.kit.widget.list.ItemBinder;

import cr.com.beego.alajuela.pasajero.R;

/** A fee's row: its name and its amount. */
public class FeeItemBinder implements ItemBinder<ListItem<Fee, Money>> {
    @Override
    public int getLayout() {
        return R.layout.two_section;
    }

    /**
     * The root of the inflated layout must be a TwoSectionView. The amount reads as its Money
     * text, for example "500 EUR".
     */
    @Override
    public void bind(View view, ListItem<Fee, Money> item) {
        ((TwoSectionView) view).setSections(item.first.name, item.second.toString());
    }
}
