package com.galvimex.components.views2.base.loader

/** The view a ContainerView shows while loading. */
interface ILoaderView
