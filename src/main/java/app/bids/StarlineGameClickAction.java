/*
 * Click action for a starline game that opens the game play screen for that game, passing the
 * game's details as intent extras.
 */
package app.bids;

import android.content.Intent;

import com.quatavio.network.Game;
import com.quatavio.ui.GamePlayActivity;
import com.quatavio.ui.MainStarlineActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StarlineGameClickAction extends Lambda implements Function1 {
    public final MainStarlineActivity activity;

    public StarlineGameClickAction(MainStarlineActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Game game = (Game) obj;
        Intrinsics.checkNotNullParameter(game, "it");
        MainStarlineActivity mainStarlineActivity = this.activity;
        mainStarlineActivity.getClass();
        // The extras carry the game's id, name, open time and close time. close_session_only is
        // always false and is_starline always true here, so every launch from this list sends the
        // same two flags whatever the game.
        Intent intent = new Intent(mainStarlineActivity, GamePlayActivity.class);
        intent.putExtra("game_id", game.getId());
        intent.putExtra("game_name", game.getGameName());
        intent.putExtra("open_time", game.getOpenTime());
        intent.putExtra("close_time", game.getCloseTime());
        intent.putExtra("close_session_only", false);
        intent.putExtra("is_starline", true);
        mainStarlineActivity.startActivity(intent);
        return Unit.INSTANCE;
    }
}
