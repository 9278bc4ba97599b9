package com.alrofen.hellolines.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class EffectActor extends Actor {

	private ParticleEffect effect;
	
	public EffectActor() {
		super();
		// The effect is loaded once. start reuses this instance each time instead of creating
		// a new one.
		effect = new ParticleEffect();
		effect.load(Gdx.files.internal("effect/win2.p"), Gdx.files.internal("effect"));
		effect.start();
	}
	
	// centers the effect on this actor and starts it
	public void start() {
		effect.setPosition(getWidth() / 2 + getX(), getHeight() / 2 + getY());
		effect.reset();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		effect.draw(batch);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		effect.update(delta);
	}
	
}
