package com.game.tangguo;

import java.util.Comparator;

/**
 * Orders cells by their selection order, first selected first.
 */
public class DataCompare implements Comparator<Sprit> {

	@Override
	public int compare(Sprit a, Sprit b) {
		return a.index - b.index;
	}
}
