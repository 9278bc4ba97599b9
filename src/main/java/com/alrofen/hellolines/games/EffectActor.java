package com.alrofen.hellolines.games;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.f;

public class EffectActor extends b_2 {

	private f effect;
	
	public EffectActor() {
		super();
		// The effect is loaded once. drawEffect reuses this instance each time instead of creating
		// a new one.
		effect = new f();
		effect.a(com.badlogic.gdx.g.e.b("effect/win2.p"), com.badlogic.gdx.g.e.b("effect"));
		effect.a();
	}
	
	// centers the effect on this actor and starts it
	public void drawEffect() {
		effect.a(m() / 2 + k(), n() / 2 + l());
		effect.b();
	}
	
	@Override
	public void a(a batch, float parentAlpha) {
		super.a(batch, parentAlpha);
		effect.a(batch);
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		effect.a(delta);
	}
	
}
