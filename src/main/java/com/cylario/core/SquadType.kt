/*
 * The three squads; config lookups, match lists and player lists are chosen by it.
 */
package com.cylario.core

enum class SquadType { MEN, WOMEN, YOUTH }
