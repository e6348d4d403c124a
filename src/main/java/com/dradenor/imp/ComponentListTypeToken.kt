package com.dradenor.imp

import com.google.gson.reflect.TypeToken
import com.dradenor.imp.models.ComponentItem

/**
 * ArrayList<ComponentItem> 的 Gson 类型 Token
 */
internal class ComponentListTypeToken :
    TypeToken<ArrayList<ComponentItem>>()
