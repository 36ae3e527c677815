package com.galvimex.components.views2.base.content

/** The view a ContainerView shows as its content. */
interface IContentView
