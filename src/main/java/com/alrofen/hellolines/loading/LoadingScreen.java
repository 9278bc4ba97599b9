/*
 * Draws a logo on a white background through its own stage and design-sized viewport, and can play
 * an exit animation that ends by calling an ExitCallback. The constructor uses the texture it is
 * given, or loads its own logo when given null; only a self-loaded logo is released in dispose.
 * playExitAnimation only queues actions on the logo image. They advance only when render calls
 * stage.act, so the callback fires only while this screen keeps rendering. The back key is
 * consumed for as long as this handler receives it.
 */
package com.alrofen.hellolines.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Align;
import com.alrofen.hellolines.BaseHandler;
import com.alrofen.hellolines.ScreenConfig;

/**
 * Splash screen that shows a centered logo and keeps the back key while it is shown.
 */
public class LoadingScreen extends BaseHandler {

    private Stage stage;
    /**
     * Non-null only when the constructor loaded the logo itself; a texture passed in belongs to
     * the caller and is not disposed here.
     */
    private Texture logo;
    private Image logoImage;

    public LoadingScreen(Texture texture) {
        // With no texture given, the logo is read from internal assets with linear filtering so it
        // stays smooth when scaled up on exit.
        if (texture == null) {
            logo = new Texture(Gdx.files.internal("logo_menu.png"));
            logo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            texture = logo;
        }

        stage = new Stage(ScreenConfig.createViewport());
        logoImage = new Image(texture);
        logoImage.setSize(400f, 400f);
        // Centers the 400x400 image in design units; for example, a design width of 1080 gives x =
        // (1080 - 400) / 2 = 340.
        logoImage.setPosition((ScreenConfig.designWidth - logoImage.getWidth()) / 2, (ScreenConfig.designHeight - logoImage.getHeight()) / 2);
        stage.addActor(logoImage);
        // A centered origin makes the exit scale grow outward from the middle; it comes after
        // setSize so it uses the final 400x400 bounds.
        logoImage.setOrigin(Align.center);
    }

    public void playExitAnimation(final ExitCallback callback, long costMill) {
        Gdx.app.log("Alrofen", "Exit Cost TIME>>>>>>>>>>>>"+costMill);
        // Scale that stretches the 400-unit logo to the full design width; for example, 1080 / 400
        // = 2.7.
        float scale = ScreenConfig.designWidth / logoImage.getWidth();
        final long startTime = TimeUtils.millis();
        // wait, then fade out while scaling the logo up, then notify the callback
        logoImage.addAction(Actions.sequence(
                Actions.delay(costMill/1000.0f),
                Actions.parallel(
                        Actions.alpha(0, 0.7f, Interpolation.fade),
                        Actions.scaleTo(scale, scale, 0.7f, Interpolation.fade)
                ),
                new Action() {
                    // Runs once the fade and scale have both completed; returning true ends this
                    // action, so the callback is called a single time.
                    @Override
                    public boolean act(float delta) {
                        Gdx.app.log("Alrofen", "Exit Cost TIME:::::::"+(TimeUtils.millis()-startTime));
                        callback.call();
                        return true;
                    }
                }
        ));
    }

    @Override
    public void show() {
        // Stage input is routed only from the moment the screen is shown.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void render(float delta) {
        // Clear screen
        Gdx.gl.glClearColor(1, 1, 1, 1);
        int clearMask = GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT;
        // Buffers that use coverage sampling also need their coverage buffer cleared each frame.
        if (Gdx.graphics.getBufferFormat().coverageSampling)
            clearMask |= GL20.GL_COVERAGE_BUFFER_BIT_NV;
        Gdx.gl.glClear(clearMask);

        // Stage
        stage.act(delta);
        // act runs before draw, so the logo's delay, fade and scale, and the final callback,
        // advance with each rendered frame.
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Resize viewport
        stage.getViewport().update(width, height, true);
        Gdx.app.log("LoadingScreen", "resize()>>> width:" + Gdx.graphics.getWidth() + ", height:" + Gdx.graphics.getHeight());
    }

    @Override
    public boolean handleBack() {
        // the back key does nothing while loading
        return true;
    }

    @Override
    public void dispose() {
        // Dispose resources
        stage.dispose();
        // Only a logo loaded by the constructor is released; a caller-supplied texture stays
        // usable.
        if (logo != null) {
            logo.dispose();
        }
    }
}
