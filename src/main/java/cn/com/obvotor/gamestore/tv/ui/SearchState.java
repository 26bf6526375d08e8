package cn.com.obvotor.gamestore.tv.ui;

/**
 * Possible states of a search. No transitions are defined here.
 */
enum SearchState {
	PENDING,
	HOT_SEARCHING,
	SEARCHING
}
