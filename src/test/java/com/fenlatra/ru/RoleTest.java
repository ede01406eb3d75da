/*
 * Checks the game-facing role calls against the server. uploadRole stores a role, and
 * changeRoleName and changePlayerLevel update it. Every call reports a code string to the
 * callback, and each code is appended to results in arrival order. Tests wait on the list size
 * between calls, then compare the codes and the role the server holds.
 */
package com.fenlatra.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weldatra.open.MCApi;
import com.weldatra.open.MCApiFactory;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RoleTest extends SdkTestBase {
    /**
     * Codes in arrival order; tests compare the whole list's toString, e.g. "[1, 0, 0]".
     */
    private final List<String> results = new ArrayList<>();

    @Test
    public void uploadThenRenameAndLevelUpTheRole() {
        String name = register(startGame(), "secret1");
        MCApi api = MCApiFactory.getMCApi();
        api.uploadRole("r1", "S1", "Hero", "3", results::add);
        // Waiting for each answer before the next call keeps the codes in call order.
        waitUntil(() -> results.size() == 1);
        JSONObject role = server.role(name);
        // A successful upload answers "1", and the server stores all four fields as sent.
        assertEquals("1", results.get(0));
        assertEquals("r1 S1 Hero 3", role.optString("role_id") + " " + role.optString("server_name") + " "
                + role.optString("role_name") + " " + role.optString("role_level"));
        api.changeRoleName("Knight", results::add);
        waitUntil(() -> results.size() == 2);
        api.changePlayerLevel("9", results::add);
        waitUntil(() -> results.size() == 3);
        // After an upload, rename and level change each answer "0".
        assertEquals("[1, 0, 0]", results.toString());
        assertEquals("Knight 9", server.role(name).optString("role_name") + " " + server.role(name).optString("role_level"));
    }

    @Test
    public void aRenameOrLevelWithoutAnUploadedRoleGivesOne() {
        register(startGame(), "secret1");
        MCApiFactory.getMCApi().changeRoleName("Knight", results::add);
        MCApiFactory.getMCApi().changePlayerLevel("9", results::add);
        waitUntil(() -> results.size() == 2);
        // With no role uploaded, both answer "1" rather than "0"; the two codes are equal, so
        // their arrival order does not matter.
        assertEquals("[1, 1]", results.toString());
    }

    @Test
    public void nothingIsPostedWhenNotLoggedIn() {
        MainActivity game = startGame();
        String name = register(game, "secret1");
        MCApiFactory.getMCApi().logout(game);
        MCApi api = MCApiFactory.getMCApi();
        api.uploadRole("r1", "S1", "Hero", "3", results::add);
        api.changeRoleName("Knight", results::add);
        api.changePlayerLevel("9", results::add);
        // settle rather than waitUntil, since no answer is expected; the server must hold no role
        // for the name.
        settle();
        assertTrue(results.isEmpty());
        assertNull(server.role(name));
    }
}
