/*
 * Builds the shop page as a scrolling vertical list: a free section with a video-reward card, then
 * a premium section with four gem packs and a remove-ads card. Each click plays the click sound
 * and hands off to EventLogger, either to show a reward video or to start a purchase tagged with
 * the layout variant and an item id. setVisible replays the card animations each time the page
 * appears and gives the list scroll focus. refresh re-reads GameSettings so the ads card and the
 * free-count badge match the current state.
 */
package com.alrofen.hellolines.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.GameSettings;
import com.alrofen.hellolines.EventLogger;

public class MenuBuyView extends Group {

    private ScrollPane table;

    private ItemCard videoRewardItem;
    private ItemCard gems20Item;
    private ItemCard gems50Item;
    private ItemCard gems135Item;
    private ItemCard gems300Item;
    private ScoreCard adsItem;

    public MenuBuyView(boolean isLandscape) {
        // Layout variant sent with every purchase: 2 for landscape, 1 for portrait.
        final int variant = isLandscape?2:1;
        setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);

        Gdx.app.log("MenuBuyView", "Size:w" + Gdx.graphics.getWidth() + "h:" + Gdx.graphics.getHeight());
        final VerticalGroup content = new VerticalGroup();
        // fill stretches each child to the width of the list.
        content.fill();

        table = new ScrollPane(content);
        // Landscape keeps the list 980 wide, fills the height except the top 180 units, and rests
        // on the bottom edge. Portrait uses the same 980x1480 box at y 256 as MenuGameView.
        if (isLandscape) {
            table.setSize(980, ScreenConfig.designHeight - 180);
            // Centers the list horizontally: x = (designWidth - 980) / 2.
            table.setPosition((ScreenConfig.designWidth - table.getWidth()) / 2, 0);
        } else {
            table.setSize(980, 1480);
            table.setPosition((ScreenConfig.designWidth - table.getWidth()) / 2, 256);
        }

        Label freeLabel = new Label(GameAssets.translate("buy_free"), new Label.LabelStyle(GameAssets.gameFont, Color.BLACK));
        content.addActor(freeLabel);
        freeLabel.setFontScale(0.7f);

        // The badge starts at the current free count; ItemCard hides it when this is "0".
        String rewardValue = String.valueOf(GameSettings.getFreeCount());
        videoRewardItem = new ItemCard(Textures.itemBg, GameAssets.buyGem0, "x5",
                GameAssets.buyVideoBg, null, rewardValue);
        content.addActor(videoRewardItem);
        videoRewardItem.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playClick();
                // The count is checked again at click time, so a badge left over from earlier
                // cannot start a video once the free count reaches zero.
                if (GameSettings.getFreeCount() > 0) {
                    // A false return means no video started, and the card shakes instead.
                    final boolean rewardAvailable = EventLogger.showRewardVideo(1);
                    if (rewardAvailable) {
                        Gdx.app.log("MenuBuyView", "Reward video is started");
                    } else {
                        videoRewardItem.shake();
                    }
                } else {
                    // With no free rewards left, the card shakes and a translated toast explains
                    // why.
                    videoRewardItem.shake();
                    EventLogger.showToast(GameAssets.translate("android_no_more_rewards"));
                }
            }
        });

        Label premiumLabel = new Label(GameAssets.translate("buy_premium"), new Label.LabelStyle(GameAssets.gameFont, Color.BLACK));
        premiumLabel.setFontScale(0.7f);
        content.addActor(premiumLabel);

        gems20Item = new ItemCard(Textures.itemBg, GameAssets.buyGem1, "x20",
                GameAssets.buyPriceBg, GameAssets.translate("buy_price_a"));
        content.addActor(gems20Item);
        gems20Item.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playClick();
                // Each gem card pairs its price key with a matching item id: buy_price_a goes with
                // gem_a, and so on up to d.
                EventLogger.purchase(variant, "gem_a");
            }
        });

        gems50Item = new ItemCard(Textures.itemBg, GameAssets.buyGem2, "x50",
                GameAssets.buyPriceBg, GameAssets.translate("buy_price_b"));
        content.addActor(gems50Item);
        gems50Item.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playClick();
                EventLogger.purchase(variant, "gem_b");
            }
        });

        gems135Item = new ItemCard(Textures.itemBg, GameAssets.buyGem3, "x135",
                GameAssets.buyPriceBg, GameAssets.translate("buy_price_c"));
        content.addActor(gems135Item);
        gems135Item.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playClick();
                EventLogger.purchase(variant, "gem_c");
            }
        });

        gems300Item = new ItemCard(Textures.itemBg, GameAssets.buyGem4, "x300",
                GameAssets.buyPriceBg, GameAssets.translate("buy_price_d"));
        content.addActor(gems300Item);
        gems300Item.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playClick();
                EventLogger.purchase(variant, "gem_d");
            }
        });

        // Built in every case so refresh can toggle its visibility, but it is only placed in the
        // list when shouldShowAds is true at this point.
        adsItem = new ScoreCard(Textures.itemBg, GameAssets.buyRemoveAds,
                GameAssets.translate("buy_remove_ad"), GameAssets.translate("buy_restore"));
        if (GameSettings.shouldShowAds()) {
            content.addActor(adsItem);
        }
        adsItem.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playClick();
                EventLogger.purchase(variant, "remove_ads");
            }
        });

        // The scroll pane is the only direct child; every card lives inside its list.
        addActor(table);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        Stage stage = getStage();
        if (stage != null) {
            // Scroll focus moves to the list whenever visibility changes; this is skipped while
            // the view is not yet on a stage.
            stage.setScrollFocus(table);
        }
        // Touches reach the list only while the view is visible.
        table.setTouchable(visible ? Touchable.enabled : Touchable.disabled);

        // Each show replays the pop-in scale on every card.
        if (visible) {
            videoRewardItem.pulse();
            if (GameSettings.shouldShowAds()) {
                adsItem.playEnterAnimation();
            }
            gems20Item.pulse();
            gems50Item.pulse();
            gems135Item.pulse();
            gems300Item.pulse();
            // When refreshDaily returns true, the badge is reloaded from the current free count.
            if (GameSettings.refreshDaily()) {
                videoRewardItem.setValue(String.valueOf(GameSettings.getFreeCount()));
            }
        }
    }

    /**
     * Re-reads settings: the ads card follows shouldShowAds, and the badge shows the current free
     * count, so a count of 0 hides it.
     */
    public void refresh() {
        adsItem.setVisible(GameSettings.shouldShowAds());
        videoRewardItem.setValue(String.valueOf(GameSettings.getFreeCount()));
    }
}
