/*
 * Opens the right screen when a banner is tapped, and ignores the tap when the banner is null or
 * its URL is empty. A banner with a non-null createdAt becomes a Game opened in Form3DActivity. A
 * banner without one is handed whole to BannerActivity.
 */
package com.calrenor.links.view.listener;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.calrenor.links.R;
import com.calrenor.links.model.bean.Banner;
import com.calrenor.links.model.bean.Game;
import com.calrenor.links.view.find.BannerActivity;
import com.calrenor.links.view.find.Form3DActivity;

public class BannerClickListener implements View.OnClickListener {

    private Context context;
    /**
     * The banner's createdAt value picks the Game branch and, for 2 to 4, the chain type.
     */
    private Banner.BannerData banner;
    private Integer type;

    public BannerClickListener(Context context, Banner.BannerData banner, Integer type) {
        this.banner = banner;
        this.context = context;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (banner != null && !TextUtils.isEmpty(banner.getUrl())) {
            if (banner.getCreatedAt() != null) {
                Game game = new Game();
                game.setGameUrl(banner.getUrl());
                // Values 2, 3 and 4 each copy the value into the chain type, set tag 1 and
                // isHorizontal 0, and use the matching string for both name and description. For
                // example, 4 gives chain type 4 with the tron_game text. Any other value leaves
                // only the URL set.
                switch (banner.getCreatedAt()) {
                    case 2:
                        game.setChainType(2);
                        game.setGameName(context.getString(R.string.eth_game));
                        game.setGameTag(1);
                        game.setIsHorizontal(0);
                        game.setDescription(context.getString(R.string.eth_game));
                        break;
                    case 3:
                        game.setChainType(3);
                        game.setGameName(context.getString(R.string.eos_game));
                        game.setGameTag(1);
                        game.setIsHorizontal(0);
                        game.setDescription(context.getString(R.string.eos_game));
                        break;
                    case 4:
                        game.setChainType(4);
                        game.setGameName(context.getString(R.string.tron_game));
                        game.setGameTag(1);
                        game.setIsHorizontal(0);
                        game.setDescription(context.getString(R.string.tron_game));
                        break;
                }
                Intent intent = new Intent(context, Form3DActivity.class);
                intent.putExtra("game", game);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, BannerActivity.class);
                intent.putExtra("banner", banner);
                context.startActivity(intent);
            }
        }
    }
}
