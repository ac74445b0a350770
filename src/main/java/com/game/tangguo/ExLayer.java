/*
 * Adds factory helpers to Layer for building dialog and game nodes. Each node helper makes its
 * node, centres it on the rect's midpoint, sets its content size to the rect's size, adds it to
 * the given parent or to this layer, marks it auto-released and returns it for further styling.
 * The particle helpers make coloured star bursts or scatter flower effects, and the removal
 * helpers schedule a named method to run later.
 */
package com.game.tangguo;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class ExLayer extends Layer {
	
	/*************************** 创建 CCAtlasLabel 开始	 ***********************************/
	
	public AtlasLabel of_create_atlasLabel(Node parent, WYRect rect,String msg, Texture2D fontPic,CharMap map) {
		// The rect is in the parent's coordinates; only its midpoint and size are used.
		AtlasLabel _label = AtlasLabel.make(msg, fontPic, map);
		_label.setPosition(rect.midX(), rect.midY());
		_label.setContentSize(rect.size.width, rect.size.height);
		parent.addChild(_label);
		_label.autoRelease();
		return _label;
	}
	
	public AtlasLabel of_create_atlasLabel(Node parent, WYRect rect,String msg, Texture2D fontPic,CharMap map,int z) {
		AtlasLabel _label = AtlasLabel.make(msg, fontPic, map);
		_label.setPosition(rect.midX(), rect.midY());
		_label.setContentSize(rect.size.width, rect.size.height);
		parent.addChild(_label, z);
		_label.autoRelease();
		return _label;
	}
	
	/*************************** 创建 Button 开始	 ***********************************/
	
	public Button of_create_button(Sprite parent, WYRect rect, Texture2D png,TargetSelector target) {
		// The same sprite serves all four button states, so the only press feedback is the 0.8
		// click scale; autoFit stretches the texture to the rect size.
		Sprite buttonSprite = Sprite.make(png);
		buttonSprite.autoRelease();
		buttonSprite.setContentSize(rect.size.width, rect.size.height);
		buttonSprite.setAutoFit(true);

		Button _button = Button.make(buttonSprite, buttonSprite, buttonSprite,
				buttonSprite, target);
		_button.setClickScale(0.8f);
		_button.setPosition(rect.midX(), rect.midY());
		_button.setContentSize(rect.size.width, rect.size.height);
		_button.setEnabled(true);
		parent.addChild(_button);
		_button.autoRelease();
		return _button;
	}
	
	/**
	 * This variant always adds the button to this layer at z 20 and, unlike the one above, does
	 * not call setEnabled.
	 */
	public Button of_create_button(WYRect rect, Texture2D png,TargetSelector target) {
		Sprite buttonSprite = Sprite.make(png);
		buttonSprite.autoRelease();
		buttonSprite.setContentSize(rect.size.width, rect.size.height);
		buttonSprite.setAutoFit(true);

		Button _button = Button.make(buttonSprite, buttonSprite, buttonSprite,
				buttonSprite, target);
		_button.setClickScale(0.8f);
		_button.setPosition(rect.midX(), rect.midY());
		_button.setContentSize(rect.size.width, rect.size.height);
		addChild(_button,20);
		_button.autoRelease();
		return _button;
	}
	
	
	public Label of_create_label(Node parent, WYRect rect,float fontSize, String value) {
		// The font size comes from the caller and the rect width is passed as the last argument;
		// the dialogs still change the size afterwards with setFontSize.
		Label _label = Label.make(value, fontSize, 0, null, rect.size.width);
		_label.setPosition(rect.midX(), rect.midY());
		_label.setContentSize(rect.size.width, rect.size.height);
		parent.addChild(_label);
		_label.autoRelease();
		return _label;
	}
	
	public Label of_create_label(Node parent, WYRect rect,float fontSize, String value,int z) {
		Label _label = Label.make(value, fontSize, 0, null, rect.size.width);
		_label.setPosition(rect.midX(), rect.midY());
		_label.setContentSize(rect.size.width, rect.size.height);
		parent.addChild(_label, z);
		_label.autoRelease();
		return _label;
	}
	
	public Label of_create_label(Node parent, WYRect rect, String value) {
		// No font size is given here; setAutoFit makes the label fit the rect's size.
		Label _label = Label.make(value);
		_label.setPosition(rect.midX(), rect.midY());
		_label.setContentSize(rect.size.width, rect.size.height);
		_label.setAutoFit(true);
		parent.addChild(_label);
		_label.autoRelease();
		return _label;
	}
	
	
	public Sprite of_create_label_sprite(Node parent, WYRect rect, Texture2D png) {
		Sprite _label = Sprite.make(png);
		_label.setPosition(rect.midX(), rect.midY());
		_label.setContentSize(rect.size.width, rect.size.height);
		_label.setAutoFit(true);
		parent.addChild(_label);
		_label.autoRelease();
		return _label;
	}
	
	public Sprite of_create_label_sprite(WYRect rect, Texture2D png)
	{
		// Defaults to z 1 on this layer.
		return 	of_create_label_sprite(rect,png,1);
	}
	
	public Sprite of_create_label_sprite(WYRect rect, Texture2D png,int z)
	{
		
		Sprite _label = Sprite.make(png);
		_label.setPosition(rect.midX(), rect.midY());
		_label.setContentSize(rect.size.width, rect.size.height);
		_label.setAutoFit(true);
		this.addChild(_label,z);
		_label.autoRelease();
		
		return _label;
	}

	
public	ParticleSystem of_get_particle_explorsion(int id,WYPoint poin)
	{

		  // The particle_star asset is loaded anew on each call and its texture is replaced with
		  // stars2; the system removes itself when it finishes.
		  ParticleSystem particleSystem =(ParticleSystem) ParticleLoader.load(Assets.getRaw("particle_star")).autoRelease();
		  particleSystem.setPosition(poin);
		  particleSystem.setAutoRemoveOnFinish(true);
		  particleSystem.autoRelease();
		  particleSystem.setTexture(PubTexture2D.make("stars2"));
		
		  // tint the particles by type
		  switch (id) {
		  case 1:
			  particleSystem.setStartColorVariance(0.0f, 0.84f, 1f,1.0f, 0, 0, 0.1f, 0.1f);
			  particleSystem.setEndColorVariance(0.0f, 0.84f, 1f,1.0f, 0, 0, 0.1f, 0.1f);
			  break;
		  case 2:
			  particleSystem.setStartColorVariance(0f, 1.0f, 0.0f,0.7f, 0, 0, 0.1f, 0.1f);
			  particleSystem.setEndColorVariance(0f, 1.0f, 0.0f,0.7f, 0, 0, 0.1f, 0.1f);
			  break;
		  case 3:
			  particleSystem.setStartColorVariance(1.0f, 1.0f, 0.0f,0.7f, 0, 0, 0.1f, 0.1f);
			  particleSystem.setEndColorVariance(1.0f, 1.0f, 0.0f,0.7f, 0, 0, 0.1f, 0.1f);
			  break;
		  case 4:
			  particleSystem.setStartColorVariance(0.9686f, 0.2078f, 0.4941f,0.7f, 0, 0, 0.1f, 0.1f);
			  particleSystem.setEndColorVariance(0.9686f, 0.2078f, 0.4941f,0.7f, 0, 0, 0.1f, 0.1f);
			  break;
		  case 5:
			  particleSystem.setStartColorVariance(1.0f, 0.0f, 1.0f,0.7f, 0, 0, 0.1f, 0.1f);
			  particleSystem.setEndColorVariance(1.0f, 0.0f, 1.0f,0.7f, 0, 0, 0.1f, 0.1f);
			  break;

		  default:
			break;
		  }
		return particleSystem;
	}

public  void of_play_particle_starlight(float x,float y)
	   {
		   // Added at z 50 so it draws above the buttons that are placed at z 20.
		   ParticleSystem ps = ParticleFlower.make();
	       ps.setPosition(x, y);
	       addChild(ps,50);
	   }
	   
	   // places particles at random points, keeping a 20px margin from the edges
	   public void of_play_particle_starlight(int num)
	   {
		   WYSize winSize = Director.getInstance().getWindowSize();
		   float x,y;
		   int i = 0;
		   // This is a do-while, so at least one effect plays even when num is 0 or negative.
		   // Example: a 480x800 window gives x in [20, 460) and y in [20, 780).
		   do {
			   x = (float) (Math.random() * (winSize.width-40) + 20);
			   y = (float) (Math.random() * (winSize.height-40) + 20);
			   of_play_particle_starlight(x,y);
		   } while (++i < num);
	   }
	
		
		public void removeByTime(float delay, int tag){
	    	// After delay seconds the named method runs with (0, tag); the string must match
	    	// that method's signature.
	    	TargetSelector ts=new TargetSelector(this, "ts_removeChildByTag(float,int)",new Object[] {0,tag});
	        scheduleOnce(ts, delay);
	    }
	    
	    public void removeByTimeSprite(float delay,int pointer){
	    	// Follows the same pattern as removeByTime but passes pointer instead of a tag to
	    	// ts_removeChildBySprite; the method is looked up by that name when the timer fires.
	    	TargetSelector ts=new TargetSelector(this, "ts_removeChildBySprite(float,int)",new Object[] {0,pointer});
	        scheduleOnce(ts, delay);
	    }

}
