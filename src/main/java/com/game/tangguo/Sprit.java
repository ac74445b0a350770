package com.game.tangguo;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/**
 * One board cell. It shows its piece (GameManager's encoding): the candy of the piece's colour,
 * with the item drawn over it, and a selection ring while selected. Piece 0 shows nothing.
 */
public class Sprit extends Sprite {

	GameManager g;
	Texture2D fixedTexture;
	Sprite item;
	Sprite ring;

	int id;
	int background;
	int row;
	int col;
	float box;
	int piece;
	boolean select;
	/**
	 * Selection order, read by DataCompare; 0 when not selected.
	 */
	int index;

	/**
	 * texture, when not null, shows in place of the piece's own candy.
	 */
	public Sprit(int piece, Texture2D texture, GameManager g) {
		super();
		this.g = g;
		fixedTexture = texture;
		setPiece(piece);
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setBackground(int background) {
		this.background = background;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getRow() {
		return row;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public int getCol() {
		return col;
	}

	/**
	 * Side of the cell; the candy and its overlays fill it.
	 */
	public void setBox(float box) {
		this.box = box;
		setContentSize(box, box);
		fit(item);
		fit(ring);
	}

	private void fit(Sprite s) {
		if (s != null && box > 0) {
			s.setContentSize(box, box);
			s.setAutoFit(true);
			s.setPosition(box / 2, box / 2);
		}
	}

	private Sprite overlay(Sprite s, String name, int z) {
		if (s == null) {
			s = Sprite.make(PubTexture2D.make(name));
			s.autoRelease();
			addChild(s, z);
			fit(s);
		} else {
			s.setTexture(PubTexture2D.make(name));
		}
		return s;
	}

	public void setPiece(int piece) {
		this.piece = piece;
		if (piece == 0) {
			setVisible(false);
			return;
		}
		if (fixedTexture != null) {
			setTexture(fixedTexture);
		} else if (isMagic()) {
			setTexture(PubTexture2D.make("magic_candy"));
		} else {
			setTexture(PubTexture2D.make("candy_" + getPicBaseId()));
		}
		if (box > 0) {
			setContentSize(box, box);
		}
		int d = getDj().getIndex();
		if (d >= 2) {
			item = overlay(item, "item_" + getDj().name(), 1);
			item.setVisible(true);
		} else if (item != null) {
			item.setVisible(false);
		}
		setVisible(true);
	}

	public int getPiece() {
		return piece;
	}

	/**
	 * The colour: 1..5, 9 for the magic candy, 0 for an empty cell.
	 */
	public int getPicBaseId() {
		return piece % 10;
	}

	public GameManager.Daoju getDj() {
		if (piece == 0) {
			return GameManager.Daoju.none;
		}
		return GameManager.Daoju.values()[piece / 10 == 0 ? 1 : piece / 10];
	}

	public boolean isMagic() {
		return piece == GameManager.MAGIC;
	}

	/**
	 * An emptied cell.
	 */
	public boolean isDie() {
		return piece == 0;
	}

	/**
	 * A newly selected cell takes the next GameManager.selectCount as its order.
	 */
	public void setSelect(boolean select) {
		if (select && !this.select) {
			index = ++GameManager.selectCount;
		} else if (!select) {
			index = 0;
		}
		this.select = select;
		if (select) {
			ring = overlay(ring, "candy_select", 2);
			ring.setVisible(true);
		} else if (ring != null) {
			ring.setVisible(false);
		}
	}

	public boolean isSelect() {
		return select;
	}

	public void resetIndex() {
		index = 0;
	}

	/**
	 * Gives the cell a new random piece.
	 */
	public void randomBorthPic() {
		setPiece(g.randomPiece());
	}

	public String toXy() {
		return col + "," + row;
	}
}
