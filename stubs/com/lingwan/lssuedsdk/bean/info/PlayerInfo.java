// Stand-in for the publisher SDK's player bean (the SDK is not rebuilt here).
package com.lingwan.lssuedsdk.bean.info;

public class PlayerInfo {
    private String playerId;
    private String playerName;
    private String token;

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
