package com.quatavio.ui

// The first home screen's grouped, left, middle and right game lists are the one games list of
// HomeActivity, so their adapters are its GamesAdapter.
typealias GroupedGamesAdapter = HomeActivity.GamesAdapter
typealias LeftGamesAdapter = HomeActivity.GamesAdapter
typealias MiddleGamesAdapter = HomeActivity.GamesAdapter
