package com.game.tangguo;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.tangguo.pay.IPayCallBack;
import com.game.tangguo.pay.Pay;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * 选关界面: the stages as pages of 4 x 5 cells (number, lock, stars), the lives and magic counts,
 * the home button and the page arrows. An open stage starts at a tap and spends a life.
 */
public class GameStage extends PubLayer {

	static final int COLS = 4, ROWS = 5, PER_PAGE = COLS * ROWS;

	/** Set last in the constructor, cleared when the screen is left; read by updatanumbel. */
	static GameStage mthis;

	CandyActivity act;
	MyShared mShared;
	AtlasLabel aLife_number, aMagic_number;
	WYRect rHome, rPrev, rNext;
	/** The cells of the page shown; cell i is stage page * PER_PAGE + i + 1. */
	WYRect[] rCells;
	List<Node> pageNodes = new ArrayList<Node>();
	int page;
	int pageCount;
	/** A pay dialog is open: touches and back are ignored. */
	boolean isShowPay;
	/** A stage or the main menu is opening: touches and back are ignored. */
	boolean leaving;

	public GameStage(GameManager pgm) {
		super(pgm);
		act = pgm.act;
		mShared = MyShared.getShared(Director.getInstance().getContext());
		pageCount = (GameManager.stageCount + PER_PAGE - 1) / PER_PAGE;
		// Opens on the page of the stage last played.
		page = g.stage > 0 ? Math.min((g.stage - 1) / PER_PAGE, pageCount - 1) : 0;

		initView();
		showPage();
		setTouchEnabled(true);
		setKeyEnabled(true);

		// The pass dialog's next button: the stage after the one just won starts as by a tap.
		if (g.isNext) {
			g.isNext = false;
			scheduleOnce(new TargetSelector(this, "toNext(float)", new Object[] { 0f }), 0.2f);
		}
		mthis = this;
	}

	void initView() {
		of_create_label_sprite(WYRect.make(0, 0, ws.width, ws.height),
				PubTexture2D.make(PubTextureManager.gamestage_bg), -2);

		WYRect rLife_bg = WYRect.make(30 * fw, ws.height - 80 * fw, 160 * fw, 50 * fw);
		WYRect rMagic_bg = WYRect.make(290 * fw, ws.height - 80 * fw, 160 * fw, 50 * fw);
		of_create_label_sprite(rLife_bg, PubTexture2D.make(PubTextureManager.points_life_bg));
		of_create_label_sprite(rMagic_bg, PubTexture2D.make(PubTextureManager.points_magic_bg));

		aLife_number = of_create_atlasLabel(this,
				WYRect.make(rLife_bg.minX() + 60 * fw, rLife_bg.midY() - 10 * fw, 64 * fw, 20 * fw),
				"0", PubTexture2D.make(PubTextureManager.points_number), getCharMap(), 10);
		aMagic_number = of_create_atlasLabel(this,
				WYRect.make(rMagic_bg.minX() + 60 * fw, rMagic_bg.midY() - 10 * fw, 64 * fw, 20 * fw),
				"0", PubTexture2D.make(PubTextureManager.points_number), getCharMap(), 10);
		aLife_number.setScale(0.6f);
		aMagic_number.setScale(0.6f);
		refreshNumber();

		rHome = WYRect.make(30 * fw, 30 * fh, 70 * fw, 70 * fw);
		rPrev = WYRect.make(150 * fw, 35 * fh, 60 * fw, 60 * fw);
		rNext = WYRect.make(330 * fw, 35 * fh, 60 * fw, 60 * fw);
		of_create_label_sprite(rHome, PubTexture2D.make(PubTextureManager.dialog_home));
	}

	/**
	 * Builds the cells of the current page and its arrows, removing those of the page before.
	 */
	void showPage() {
		for (Node n : pageNodes) {
			removeChild(n, true);
		}
		pageNodes.clear();

		int first = page * PER_PAGE + 1;
		int count = Math.min(PER_PAGE, GameManager.stageCount - first + 1);
		rCells = new WYRect[count];
		for (int i = 0; i < count; i++) {
			int n = first + i;
			// Rows from the top: 90 x 90 cells every 110 across and every 110 down.
			WYRect r = WYRect.make((30 + (i % COLS) * 110) * fw,
					ws.height - (230 + (i / COLS) * 110) * fh, 90 * fw, 90 * fw);
			rCells[i] = r;
			boolean open = mShared.getSouLevel(n);
			pageNodes.add(of_create_label_sprite(this, r, PubTexture2D.make(
					open ? PubTextureManager.stage_open : PubTextureManager.stage_lock)));

			Label num = of_create_label(this, WYRect.make(r.minX(), r.minY() + 35 * fw, r.size.width,
					40 * fw), 30 * fw, String.valueOf(n));
			num.setColor(open ? WYColor3B.make(153, 51, 0) : WYColor3B.make(90, 90, 90));
			pageNodes.add(num);

			int stars = open ? mShared.getLevelStar(n) : 0;
			for (int s = 0; s < stars && s < 3; s++) {
				pageNodes.add(of_create_label_sprite(this, WYRect.make(r.minX() + (6 + s * 27) * fw,
						r.minY() + 8 * fw, 24 * fw, 24 * fw), PubTexture2D.make(PubTextureManager.star_max)));
			}
		}

		if (page > 0) {
			pageNodes.add(of_create_label_sprite(rPrev, PubTexture2D.make(PubTextureManager.stage_prev)));
		}
		if (page < pageCount - 1) {
			pageNodes.add(of_create_label_sprite(rNext, PubTexture2D.make(PubTextureManager.stage_next)));
		}
		pageNodes.add(of_create_label(this, WYRect.make(210 * fw, 50 * fh, 120 * fw, 30 * fw), 20 * fw,
				(page + 1) + "/" + pageCount));
	}

	/**
	 * Refreshes the counts of the running stage screen, like GameView.updatanumbel.
	 */
	public static void updatanumbel() {
		if (mthis != null && mthis.isRunning()) {
			mthis.refreshNumber();
		}
	}

	public void refreshNumber() {
		aLife_number.setText(String.format("%d", mShared.getLifeTotal()));
		aMagic_number.setText(String.format("%d", mShared.getMagicTotal()));
	}

	void buttonClick(WYPoint loc) {
		if (rHome.containsPoint(loc)) {
			PubSoundPool.playAction(PubSoundPool.sound_button_click);
			toMain();
		} else if (page > 0 && rPrev.containsPoint(loc)) {
			PubSoundPool.playAction(PubSoundPool.sound_button_click);
			page--;
			showPage();
		} else if (page < pageCount - 1 && rNext.containsPoint(loc)) {
			PubSoundPool.playAction(PubSoundPool.sound_button_click);
			page++;
			showPage();
		} else {
			for (int i = 0; i < rCells.length; i++) {
				if (rCells[i].containsPoint(loc)) {
					startStage(page * PER_PAGE + i + 1);
					break;
				}
			}
		}
	}

	public void toNext(float dt) {
		startStage(g.stage + 1);
	}

	/**
	 * An open stage starts with a life spent; without lives the life offer opens. A locked stage
	 * (or none) does nothing.
	 */
	void startStage(int n) {
		if (leaving || n < 1 || n > GameManager.stageCount || !mShared.getSouLevel(n)) {
			return;
		}
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
		if (mShared.getLifeTotal() > 0) {
			mShared.setLifeTotal(-1);
			refreshNumber();
			g.stage = n;
			g.initData();
			leave(PubLoadLayer.stage_to_game);
		} else {
			showToast(act, R.string.str_no_life);
			showLifeDialog();
		}
	}

	void toMain() {
		if (!leaving) {
			leave(PubLoadLayer.stage_to_main);
		}
	}

	/** Opens scene code type after 0.15 s, as GameMain's play button does. */
	void leave(int type) {
		leaving = true;
		mthis = null;
		scheduleOnce(new TargetSelector(this, "toLayer(float, int)", new Object[] { 0f, type }), 0.15f);
	}

	/**
	 * The life offer as on the board: OK pays id 7, which gives 5 lives on success.
	 */
	public void showLifeDialog() {
		LifePayLayer layer = new LifePayLayer();
		layer.addActionListener(new IActionListener() {

			@Override
			public void onEvent(String codeEvent) {
				if (codeEvent.equals("ok")) {
					Pay.pay(act, 7, new IPayCallBack() {

						@Override
						public void onPayFinished(int payCode, boolean isSuccess, String message) {
							if (isSuccess) {
								mShared.setLifeTotal(5);
								showToast(act, R.string.str_buy_life_yes, 5);
								refreshNumber();
							}
						}
					});
				}
			}

			@Override
			public void onDialogClose(Node node) {
				removeChild(node, true);
				isShowPay = false;
			}
		});
		isShowPay = true;
		addChild(layer, 100);
	}

	@Override
	public boolean wyKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !isShowPay) {
			toMain();
		}
		return super.wyKeyDown(event);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		if (!isShowPay && !leaving && event != null) {
			buttonClick(Director.getInstance().convertToGL(event.getX(), event.getY()));
		}
		return super.wyTouchesBegan(event);
	}
}
