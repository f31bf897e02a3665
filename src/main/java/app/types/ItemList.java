/*
 * A JSON list whose equality, hash and iteration all delegate to its items list, so two ItemLists
 * are equal when their items match in order.
 */
package app.types;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemList extends JsonElement implements Iterable {
	
	public final ArrayList items;

	public ItemList() {
        this.items = new ArrayList<>();
    }

    @Override
    public final boolean equals(Object o) {
        return o == this || (o instanceof ItemList && ((ItemList) o).items.equals(this.items));
    }
	
	@Override
	public final int hashCode() {
		return items.hashCode();
	}
	
	@Override
	public final Iterator iterator() {
		return items.iterator();
	}
}
