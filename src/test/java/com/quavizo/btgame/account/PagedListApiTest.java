/*
 * Reads the game list page by page through AccountApi.gameListWithFilters and checks paging and
 * the type filter. page sends game type "1" with a page number and waits up to ten seconds for the
 * raw JSON. It then parses the JSON with Gson and fails unless the state is OK.
 */
package com.quavizo.btgame.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.GameInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A paged list read through AccountApi returns the stand-in's games page by page, filtered by type. */
@RunWith(RobolectricTestRunner.class)
public class PagedListApiTest {

    private List<GameInfoBean> page(String page) {
        String[] body = new String[1];
        AccountApi.getInstance().gameListWithFilters(null, "1", null, null, null, null, page, "1", new DataCallback() {
            @Override
            public void onData(String data) {
                body[0] = data;
            }
        });
        assertTrue(AppTestSupport.waitUntil(() -> body[0] != null, 10000));
        BaseBean<List<GameInfoBean>> bean = new Gson().fromJson(body[0],
                new TypeToken<BaseBean<List<GameInfoBean>>>() {}.getType());
        assertTrue(bean.isStateOK());
        return bean.getData();
    }

    @Test
    public void pagesThroughTheGamesOfOneType() {
        AppTestSupport.startBackend();
        List<GameInfoBean> first = page("1");
        List<GameInfoBean> second = page("2");
        assertEquals(1, first.size());
        assertEquals(1, second.size());
        // Each page holds one game, and the two pages hold different games, so the page argument
        // moves through the list rather than repeating page one.
        assertNotEquals(first.get(0).getGameid(), second.get(0).getGameid());
        // Every game on the first page has game type "1", the type sent in the request.
        for (GameInfoBean g : first) {
            assertEquals("1", g.getGame_type());
        }
    }
}
